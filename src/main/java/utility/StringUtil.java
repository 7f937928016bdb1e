/*
 * Tells whether a string parses as a Java int, with null giving false.
 */
package utility;

public class StringUtil {
    public static boolean isInteger(String possibleInteger){
        if(possibleInteger == null) return false;
        try{
            // Values past the int range, such as "2147483648", empty strings and spaces all throw,
            // so they count as non-integers.
            Integer.parseInt(possibleInteger);
            return true;
        }
        catch (NumberFormatException e){
            return false;
        }
    }
}
