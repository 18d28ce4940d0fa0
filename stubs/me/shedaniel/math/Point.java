// Stand-in for REI's Point: an x and y position.
package me.shedaniel.math;

public class Point {
    public int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
