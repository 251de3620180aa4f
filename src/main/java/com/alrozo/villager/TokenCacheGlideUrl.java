/*
 * Builds Glide's cache key from the URL with every token query parameter removed, so the same
 * image fetched with a different token hits one cache entry. Only the key changes; the constructor
 * passes the full URL to GlideUrl.
 */
package com.alrozo.villager;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 图片缓存的 key 不含 token 参数，换了 token 仍命中缓存
 */
public class TokenCacheGlideUrl extends GlideUrl {

    public TokenCacheGlideUrl(String url) {
        super(url);
    }

    @Override
    public String getCacheKey() {
        String url = super.getCacheKey();
        int start = url.indexOf('?');
        if (start < 0) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        for (String param : url.substring(start + 1).split("&")) {
            if (!param.equals("token") && !param.startsWith("token=")) {
                query.append(query.length() == 0 ? "" : "&").append(param);
            }
        }
        // For example, a?token=x&w=1 becomes a?w=1, and a?token=x becomes a with the '?' dropped,
        // because nothing is left in the query.
        return query.length() == 0 ? url.substring(0, start) : url.substring(0, start + 1) + query;
    }
}
