// Stand-in for iText's colour class (R8 name s2.c_2), handing on to the java.awt.Color OpenPDF takes.
package pdftext;

import java.awt.Color;

public final class TextColor {
    public static final TextColor DEFAULT_COLOR = new TextColor(Color.BLACK);

    public final Color color;

    private TextColor(Color color) {
        this.color = color;
    }
}
