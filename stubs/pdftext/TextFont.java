// Stand-in for iText's Font (R8 name s2.k_2), handing on to OpenPDF's com.lowagie.text.Font.
package pdftext;

import com.lowagie.text.Font;

import pdfwriter.EmbeddedFont;

public final class TextFont {
    public final Font font;

    // A null base font (its loading failed) leaves OpenPDF's default Helvetica.
    public TextFont(EmbeddedFont baseFont, float size, int style, TextColor color) {
        font = new Font(baseFont == null ? null : baseFont.baseFont, size, style, color.color);
    }
}
