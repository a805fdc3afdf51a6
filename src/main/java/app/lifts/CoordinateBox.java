/*
 * Plain mutable holder of four doubles, an x pair and a y pair, with no checks on their order.
 */
package app.lifts;

public final class CoordinateBox {
   public double x1;
   public double x2;
   public double y1;
   public double y2;
}
