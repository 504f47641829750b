// Stand-in for the library's unchecked wrapper of a checked exception (PaddingInsetsListener.throwWrapped).
package errors;

public class WrappedException extends RuntimeException {
    public WrappedException(Throwable cause) {
        super(cause);
    }
}
