/*
 * Builds a horizontal form row in code: a single-line label on the left and a value text on the
 * right that fills the rest of the row. Sizes, colours, texts, the hint, an optional leading icon,
 * a red required-field asterisk and a trailing arrow all come from XML attributes. Both shorter
 * constructors delegate to the three-argument one, which does all the setup in order: convert the
 * defaults to pixels, override them with the attributes, then create and add the two views. After
 * construction, only the right text and its colour can be changed or read.
 */
package com.alrozo.villager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alrozo.villager.R;

import org.xutils.common.util.DensityUtil;

/**
 * 左边文字，必要标志控制，下一步箭头控制，输入框内容控制
 *
 */
public class ItemTextNext extends LinearLayout {
    /**
     * Starts as 15 dp and 20 dp below; the constructor converts both to pixels, so after
     * construction they hold pixel values.
     */
    private int paddingLR = 15;
    private int midMargin = 20;
    /**
     * Starts as 14 sp; once converted, this pixel value becomes the default for both text sizes
     * when the XML sets none.
     */
    private int textSize = 14;
    private int leftSize;
    private int rightSize;
    private int leftColor;
    private int rightColor;
    private int hintColor;

    private String hint;
    private String textL;//左TextView的值
    private String textR;

    /**
     * Resource id of the icon shown before the label; -1 means none was given.
     */
    private int leftDrawable;
    private boolean isMust;
    private boolean hasNext;
    private TextView textLeft;//左TextView
    private TextView textRight;//右TextView


    //构造函数
    public ItemTextNext(Context context) {
        this(context,null);
    }

    public ItemTextNext(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ItemTextNext(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //1.获取像素密度
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        //根据像素密度对sp进行计算转换
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
        //TypedValue.COMPLEX_UNIT_SP:数值是sp正数值
        leftSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
        rightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, metrics);
        //2.对左右padding和中间margin进行计算转换
        paddingLR = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingLR, metrics);
        //TypedValue.COMPLEX_UNIT_DIP:数值是dp值，需要转换为px
        midMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, midMargin, metrics);
        //3.初始化，获取默认值
        leftColor = context.getResources().getColor(R.color.black_3);
        rightColor = context.getResources().getColor(R.color.gray_7);
        hintColor = context.getResources().getColor(R.color.gray_7);
        //4.获取XML中定义的属性，设置到 ItemTextNext显示出来，显示 textSize，textColor，padding属性

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.ItemTextNext);
        //start：普通属性
        //textSize：尺寸属性
        //textColor：颜色属性
        paddingLR = attr.getDimensionPixelSize(R.styleable.ItemTextNext_itn_paddingLR, paddingLR);
        midMargin = attr.getDimensionPixelSize(R.styleable.ItemTextNext_itn_midMargin, midMargin);
        // The fallback is the converted textSize in pixels, so an unset size matches the 14 sp
        // default.
        leftSize = attr.getDimensionPixelSize(R.styleable.ItemTextNext_itn_leftSize, textSize);
        rightSize = attr.getDimensionPixelSize(R.styleable.ItemTextNext_itn_rightSize, textSize);
        leftColor = attr.getColor(R.styleable.ItemTextNext_itn_leftColor, leftColor);
        rightColor = attr.getColor(R.styleable.ItemTextNext_itn_rightColor, rightColor);
        // Each of these strings is null when the attribute is absent.
        hint = attr.getString(R.styleable.ItemTextNext_itn_hint);
        textL = attr.getString(R.styleable.ItemTextNext_itn_textLeft);
        textR = attr.getString(R.styleable.ItemTextNext_itn_textRight);
        leftDrawable = attr.getResourceId(R.styleable.ItemTextNext_itn_leftDrawable, -1);

        isMust = attr.getBoolean(R.styleable.ItemTextNext_itn_isMust, false);
        hasNext = attr.getBoolean(R.styleable.ItemTextNext_itn_hasNext, false);

        //结束属性获取
        attr.recycle();
        //5.动态创建显示控件，设置控件的属性
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);//居中方式显示
        // Padding is horizontal only; vertical spacing comes from the row's own height.
        this.setPadding(paddingLR, 0, paddingLR, 0);

        //左边文本框设置
        textLeft = new TextView(context);
        textLeft.setGravity(Gravity.CENTER_VERTICAL);//居中显示
        textLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftSize);//单位是像素
        textLeft.setSingleLine();

        //右边文本框设置
        textRight = new TextView(context);
        textRight.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);//居右中显示
        textRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightSize);//单位是像素
        textRight.setSingleLine();
        textRight.setMaxLines(1);
        textRight.setHint(hint);
        textRight.setHintTextColor(hintColor);
        //文本末尾显示“ ...”
        textRight.setEllipsize(TextUtils.TruncateAt.END);
        //颜色设置
        textLeft.setTextColor(leftColor);
        textRight.setTextColor(rightColor);
        //设置左文本框的文本
        if (isMust) {
            // Example: "Name" becomes "Name*". The first span colours indexes 0 to 4 with the
            // label colour, and the second colours index 4 to 5, the asterisk, red.
            textL += "*";
            SpannableStringBuilder sb = new SpannableStringBuilder(textL);
            sb.setSpan(new ForegroundColorSpan(leftColor), 0, textL.length() - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)),
                    textL.length() - 1, textL.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textLeft.setText(sb);
        } else {
            textLeft.setText(textL);
        }

        if (leftDrawable!=-1){
            Drawable start = context.getResources().getDrawable(leftDrawable);
            // setCompoundDrawables draws the drawable at the bounds it already has, so without
            // these bounds the icon would have no size and would not show.
            start.setBounds(0, 0, start.getMinimumWidth(), start.getMinimumHeight());
            //设置TextView图片放在文字的左边
            textLeft.setCompoundDrawables(start, null, null, null);
            // Leaves a 5 dp gap, converted to pixels, between the icon and the label.
            textLeft.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        }
        //设置右文本框的文本
        textRight.setText(textR);
        //设置右文本框的右箭头图片
        if (hasNext) {
            Drawable end = context.getResources().getDrawable(R.mipmap.icon_next);
            //设置图片大小
            end.setBounds(0, 0, end.getMinimumWidth(), end.getMinimumHeight());
            //设置TextView图片放在文字的右边
            textRight.setCompoundDrawables(null, null, end, null);
            textRight.setCompoundDrawablePadding(DensityUtil.dip2px(5));
        }

        //6.在布局中实现控件的显示
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The label is only as wide as its text, and midMargin separates it from the value.
        lp.setMarginEnd(midMargin);
        this.addView(textLeft, lp);

        // Because it is added second, the MATCH_PARENT value text gets the width left after the
        // label and the margin; long text is cut with an ellipsis.
        lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.addView(textRight, lp);
    }

    //设置右边的textView
    public void setTextRight(String textString){
        textRight.setText(textString);
    }

    //设置右边textView的颜色
    public void setTextColorRight(int res){
        // The value goes straight to setTextColor, so it must be a colour value, not a colour
        // resource id.
        textRight.setTextColor(res);
    }

    //获取右边的文本内容
    public String getTextRight(){
        // The result is trimmed, so whitespace-only text reads as an empty string.
        return textRight.getText().toString().trim();
    }
}
