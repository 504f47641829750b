// Stand-in for iText's BaseFont (R8 name y2.c_2), handing on to OpenPDF's com.lowagie.text.pdf.BaseFont.
package pdfwriter;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.BaseFont;

import java.io.IOException;

import pdftext.DocumentError;

public final class EmbeddedFont {
    public final BaseFont baseFont;

    private EmbeddedFont(BaseFont baseFont) {
        this.baseFont = baseFont;
    }

    // name: a file or class-path resource such as "/assets/arialmt.ttf"
    public static EmbeddedFont create(String name, String encoding, boolean embedded, boolean forceRead)
            throws DocumentError, IOException {
        try {
            return new EmbeddedFont(BaseFont.createFont(name, encoding, embedded, forceRead));
        } catch (DocumentException e) {
            throw new DocumentError(e);
        }
    }
}
