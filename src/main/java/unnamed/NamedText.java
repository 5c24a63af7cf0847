/*
 * Wraps a string and returns it from toString; a null text prints as "null", because StringBuilder
 * appends null that way.
 */
package unnamed;

public class NamedText {
    private String text;

    public NamedText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb = sb.append(this.text);
        sb = sb.append("");
        return sb.toString();
    }
}
