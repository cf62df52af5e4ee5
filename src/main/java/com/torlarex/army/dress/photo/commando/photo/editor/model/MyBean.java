/*
 * Keeps a snapshot of a path with the matrix and paint used to draw it; the constructor copies all
 * three, but the getters return those copies, so edits through them change the snapshot.
 */
package com.torlarex.army.dress.photo.commando.photo.editor.model;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MyBean {

    Path path;
    Matrix matrix;
    Paint paint;

    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public Path getPath() {
        return this.path;
    }

}
