// Stand-in for iText's Paragraph (R8 name s2.x_2), handing on to OpenPDF's com.lowagie.text.Paragraph.
package pdftext;

import com.lowagie.text.Paragraph;

public final class TextParagraph {
    public final Paragraph paragraph;

    public TextParagraph(String text, TextFont font) {
        paragraph = new Paragraph(text, font.font);
    }
}
