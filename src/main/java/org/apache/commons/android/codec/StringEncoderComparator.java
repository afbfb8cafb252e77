/*
 * Orders two objects by encoding each with a StringEncoder and comparing the encoded results as
 * Comparable values.
 */
package org.apache.commons.android.codec;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.codec.StringEncoder;

import java.util.Comparator;

public class StringEncoderComparator implements Comparator {

   private final StringEncoder stringEncoder;
   
   public StringEncoderComparator() {
      this.stringEncoder = null;
   }
   
   public StringEncoderComparator(StringEncoder stringEncoder) {
      this.stringEncoder = stringEncoder;
   }
   
   public int compare(Object o1, Object o2) {

      int compareCode = 0;
      
      try {
         // The encoder output is cast to Comparable, so an encoder returning a non-Comparable
         // object raises ClassCastException rather than reaching the catch below.
         Comparable s1 = (Comparable)this.stringEncoder.encode(o1);
         Comparable s2 = (Comparable)this.stringEncoder.encode(o2);
         compareCode = s1.compareTo(s2);
      }
      catch(EncoderException eex) {
         // values that cannot be encoded are treated as equal
         compareCode = 0;
      } 
      
      return compareCode;
   }
}
