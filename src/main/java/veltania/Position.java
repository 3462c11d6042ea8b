/*
 * Plain mutable holder for three int values.
 */
package veltania;

public final class Position {
     public int first;
     public int second;
     public int third;
}
