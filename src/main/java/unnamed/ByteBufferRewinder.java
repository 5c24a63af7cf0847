/*
 * Rewinder that returns its ByteBuffer reset to position zero; the nested Factory builds one by
 * casting the given data to ByteBuffer.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ByteBufferRewinder implements Rewinder {
   private final ByteBuffer buffer;

   public ByteBufferRewinder(ByteBuffer buffer) {
      this.buffer = buffer;
   }

   /**
    * Resets only the position; the limit is left as it was, so a later read stops where the
    * previous limit stood.
    */
   @Override
   @NonNull
   public Object rewind() {
      ((Buffer) this.buffer).position(0);
      return this.buffer;
   }

   @Override
   public void cleanup() {
   }

   public static class Factory implements Rewinder.Factory {
      @Override
      @NonNull
      public Rewinder build(Object data) {
         return new ByteBufferRewinder((ByteBuffer) data);
      }

      @Override
      @NonNull
      public Class<ByteBuffer> getDataClass() {
         return ByteBuffer.class;
      }
   }
}
