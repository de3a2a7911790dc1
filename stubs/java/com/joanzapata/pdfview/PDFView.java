/*
 * Stand-in for the PDF view library (a renderer), written for this project (called members
 * only): load() opens the asset or file it is given, so a missing one fails, checks that it is
 * a PDF, counts its pages and keeps which document it shows; it draws the document's name.
 */
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the whole asset or file into a Latin-1 string, rejects it unless it starts with "%PDF",
 * counts "/Type /Page" entries (not "/Pages") as pages, then records the name and count, redraws,
 * and reports defaultPage to the listener. Unlike the library, which renders the pages, this stub
 * draws only the document's name and page count as text.
 */
public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page[^s]");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String document;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator("asset:" + assetName, null);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file.getAbsolutePath(), file);
    }

    /** The document shown: "asset:" and the asset's name, or the file's path */
    public String getDocument() {
        return document;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (document != null) {
            canvas.drawText(document + " (" + pageCount + " p.)", 20, 40, paint);
        }
    }

    public class Configurator {
        private final String name;
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        Configurator(String name, File file) {
            this.name = name;
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            String content;
            try {
                InputStream in = file == null ? getContext().getAssets().open(name.substring("asset:".length()))
                        : new FileInputStream(file);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                content = new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
            } catch (IOException e) {
                throw new IllegalStateException("cannot open " + name, e);
            }
            if (!content.startsWith("%PDF")) {
                throw new IllegalStateException(name + " is not a PDF");
            }
            int pages = 0;
            for (Matcher m = PAGE.matcher(content); m.find(); ) {
                pages++;
            }
            document = name;
            pageCount = pages;
            invalidate();
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(defaultPage, pageCount);
            }
        }
    }
}
