// Stand-in for iText's PdfWriter (R8 name y2.u2_2), handing on to OpenPDF's com.lowagie.text.pdf.PdfWriter.
package pdfwriter;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfWriter;

import java.io.OutputStream;

import pdftext.DocumentError;
import pdftext.TextDocument;

public final class PdfOutputWriter {
    // Writes the document into the stream; the caller flushes and closes the stream after document.close().
    public static void attach(TextDocument document, OutputStream out) throws DocumentError {
        try {
            PdfWriter.getInstance(document.document, out).setCloseStream(false);
        } catch (DocumentException e) {
            throw new DocumentError(e);
        }
    }
}
