// Stand-in for iText's Image element (R8 name s2.n_2), handing on to OpenPDF's com.lowagie.text.Image.
package s2;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;

import java.io.IOException;

import pdftext.DocumentError;

public final class n_2 {
    public final Image image;
    public int v; // alignment (Image.ALIGN_*: 1 = centre), applied when the document adds it

    private n_2(Image image) {
        this.image = image;
        v = image.getAlignment();
    }

    // url: a URL string (file:, http:) or a file path
    public static n_2 k(String url) throws DocumentError, IOException {
        try {
            return new n_2(Image.getInstance(url));
        } catch (DocumentException e) {
            throw new DocumentError(e);
        }
    }
}
