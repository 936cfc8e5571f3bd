/*
 * Host stand-in: Robolectric, the app's host here, has no native PDF writer behind
 * android.graphics.pdf.PdfDocument (a new document reads as closed, so startPage throws). This
 * shadow stands in for that native part: a page's canvas is a plain Canvas whose drawing
 * Robolectric's legacy canvas records; finishPage keeps the page's text and lines, and writeTo
 * writes them as a small uncompressed PDF (one page per finished page, each text at its place in
 * Helvetica, each line as a stroke). Tests that make PDFs name it in @Config(shadows = ...).
 */
package melsato.standin;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(PdfDocument.class)
public class HostPdfDocument {

    /** What was drawn on one finished page. */
    public static class Page {
        public final int width, height;
        public final List<String> texts = new ArrayList<>();
        final StringBuilder content = new StringBuilder();

        Page(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    @RealObject
    PdfDocument real;

    public final List<Page> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /** The page canvas gets a canvas handle the host's canvas knows, as a raster canvas has. */
    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top,
                                          int right, int bottom) {
        return reflector(CanvasReflector.class, new Canvas()).getNativeCanvasWrapper();
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        if (page != null && page.getCanvas() != null) {
            pages.add(record(page.getCanvas(), page.getInfo().getPageWidth(), page.getInfo().getPageHeight()));
        }
        reflector(DocumentReflector.class, real).finishPage(page);
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        out.write(pdf());
        out.flush();
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    static Page record(Canvas canvas, int width, int height) {
        ShadowCanvas drawn = Shadow.extract(canvas);
        Page page = new Page(width, height);
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = drawn.getDrawnLine(i);
            page.content.append(String.format(Locale.US, "%.1f %.1f m %.1f %.1f l S\n",
                    l.startX, height - l.startY, l.stopX, height - l.stopY));
        }
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = drawn.getDrawnTextEvent(i);
            float size = t.paint != null && t.paint.getTextSize() > 0 ? t.paint.getTextSize() : 10;
            page.texts.add(t.text);
            page.content.append(String.format(Locale.US, "BT /F1 %.1f Tf %.1f %.1f Td (%s) Tj ET\n",
                    size, t.x, height - t.y, escape(t.text)));
        }
        return page;
    }

    static String escape(String text) {
        StringBuilder out = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c == '\\' || c == '(' || c == ')') {
                out.append('\\').append(c);
            } else {
                out.append(c < 32 || c > 126 ? '?' : c);
            }
        }
        return out.toString();
    }

    /** The document as PDF 1.4: catalog, page tree, one font, then a page and its content per page. */
    byte[] pdf() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        offsets.add(out.size());
        write(out, "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(out.size());
        write(out, "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >> endobj\n");
        offsets.add(out.size());
        write(out, "3 0 obj << /Type /Font /Subtype /Type1 /BaseFont /Helvetica >> endobj\n");
        for (int i = 0; i < pages.size(); i++) {
            Page p = pages.get(i);
            byte[] content = p.content.toString().getBytes(StandardCharsets.ISO_8859_1);
            offsets.add(out.size());
            write(out, (4 + 2 * i) + " 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 " + p.width + " " + p.height
                    + "] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >> endobj\n");
            offsets.add(out.size());
            write(out, (5 + 2 * i) + " 0 obj << /Length " + content.length + " >> stream\n");
            out.write(content);
            write(out, "\nendstream endobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int offset : offsets) {
            write(out, String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        write(out, "trailer << /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) throws IOException {
        out.write(s.getBytes(StandardCharsets.ISO_8859_1));
    }

    @ForType(Canvas.class)
    interface CanvasReflector {
        long getNativeCanvasWrapper();
    }

    @ForType(PdfDocument.class)
    interface DocumentReflector {
        @Direct
        void finishPage(PdfDocument.Page page);
    }
}
