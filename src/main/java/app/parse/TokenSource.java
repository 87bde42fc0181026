/*
 * Declares methods for advancing, recording tokens, resolving by file and type, and reading
 * position, code, text and label.
 */
package app.parse;

public interface TokenSource {
    int getPosition();
    String resolve(String file, String type);
    void record(int tokenCode, String type, String text);
    String getLabel();
    int getCode();
    String getText();
    int next();
}
