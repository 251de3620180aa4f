/*
 * Callbacks for a picker result holding one item, several items, or an error message.
 */
package com.alrozo.villager.widget.imagepicker;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public interface SelectImageListener {
    void onSelectImageSuccessMultiple(List<LocalMedia> data);

    void onSelectImageSuccessSingle(LocalMedia single);

    void onSelectImageFail(String error);
}
