// Stand-in for iText's DocumentException (R8 name s2.h_2): a checked error carrying OpenPDF's DocumentException.
package pdftext;

public class DocumentError extends Exception {
    public DocumentError(Throwable cause) {
        super(cause);
    }
}
