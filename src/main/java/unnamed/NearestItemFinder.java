/*
 * Finds the atom of the document closest to a point by scanning every atom and comparing the
 * Euclidean distance from the point to each atom's 2D position; returns null when the document has
 * no atoms.
 */
package unnamed;

import java.util.Iterator;

import javax.vecmath.Point2f;

public final class NearestItemFinder {
   private SketchDocument source;

   private NearestItemFinder(SketchDocument source, byte marker) {
      this.source = source;
   }

   public final Atom nearestTo(Point2f point) {
      if(this.source.atoms.size() == 0) {
         return null;
      } else {
         Atom nearest = null;
         double bestDistance = Double.POSITIVE_INFINITY;
         Iterator iterator = this.source.atoms.iterator();

         while(iterator.hasNext()) {
            Atom atom;
            double distance;
            // Strict less-than keeps the earlier atom on a tie, so equally distant atoms resolve
            // to iteration order.
            if((distance = point.distance((atom = (Atom)iterator.next()).getPosition2D())) < bestDistance) {
               bestDistance = distance;
               nearest = atom;
            }
         }

         return nearest;
      }
   }

   NearestItemFinder(SketchDocument source) {
      this(source, (byte) 0);
   }
}
