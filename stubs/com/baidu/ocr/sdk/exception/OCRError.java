package com.baidu.ocr.sdk.exception;

/** Replacement for the OCR SDK's error (see OCR). */
public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
