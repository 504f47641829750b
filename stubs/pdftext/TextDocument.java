// Stand-in for iText's Document (R8 name s2.g_2), handing on to OpenPDF's com.lowagie.text.Document.
package pdftext;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;

import s2.n_2;

public final class TextDocument {
    public final Document document = new Document();

    public void open() {
        document.open();
    }

    public void add(TextParagraph paragraph) throws DocumentError {
        put(paragraph.paragraph);
    }

    public void add(n_2 image) throws DocumentError {
        image.image.setAlignment(image.v);
        put(image.image);
    }

    public void close() {
        document.close();
    }

    private void put(Element element) throws DocumentError {
        try {
            document.add(element);
        } catch (DocumentException e) {
            throw new DocumentError(e);
        }
    }
}
