/*
 * Stand-in for the PDF view library (a renderer), written for this project (called members
 * only): told of the page shown.
 */
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
