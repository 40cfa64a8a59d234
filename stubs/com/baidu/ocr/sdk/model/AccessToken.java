/* Replacement for the OCR SDK's access token; the licence stand-in in OCR never gives one. */
package com.baidu.ocr.sdk.model;

public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
