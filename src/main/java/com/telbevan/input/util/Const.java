package com.telbevan.input.util;

public class Const {

    public static String BASE_URL = "https://inputtools.google.com/request?text=";
    /**
     * Query suffix appended after the input text, which BASE_URL leaves open at "text=".
     */
    public static String BASE_REQUEST = "&itc=en-t-i0-und&num=5&cp=0&cs=1&ie=utf-8&oe=utf-8&app=test";
    /**
     * Handwriting recognition on the same server: the strokes are posted to it as JSON.
     */
    public static String HANDWRITING_URL = "https://inputtools.google.com/request?ime=handwriting&app=test";
}
