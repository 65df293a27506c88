package style_7.a3ddigitalclock_7;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class ClockModel {
    /**
     * Block edge in model units; DigitGlyphs steps pixels by this value and RecordingGL divides
     * positions by it.
     */
    static final float SIZE = 0.07f;
    // Corners of a face's two triangles in its own axes, wound clockwise as seen from outside,
    // since the renderer's projection flips y and so turns them counter-clockwise on the screen.
    static final int[] CORNERS = {0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0};

    FloatBuffer vertices;
    FloatBuffer normals;

    // One block: a cube SIZE on a side from (0, 0, 0) to (SIZE, SIZE, SIZE), 36 vertices.
    void prepare(ClockSettings settings) {
        // The buffer holds 36 vertices of 3 floats at 4 bytes each, so 432 bytes. Native order
        // lets GL read the floats as they were written.
        vertices = ByteBuffer.allocateDirect(36*3*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        normals = ByteBuffer.allocateDirect(36*3*4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        float[] v = new float[3];
        for(int face=0; face<6; face++) {
            // the normal runs along axis a, and the axes b, c turn towards it
            int a = face%3, b = (a+1)%3, c = (a+2)%3;
            // Faces 0 to 2 sit on the SIZE side of their axis, and faces 3 to 5 on the 0 side.
            boolean high = face<3;
            float[] n = new float[3];
            n[a] = high ? 1 : -1;
            for(int i=0; i<CORNERS.length; i+=2) {
                // seen from the other side, the low face takes its corners mirrored
                v[a] = high ? SIZE : 0;
                v[b] = CORNERS[high ? i : i+1]*SIZE;
                // Swapping b and c reverses the winding, so low faces also turn clockwise from
                // outside.
                v[c] = CORNERS[high ? i+1 : i]*SIZE;
                vertices.put(v);
                normals.put(n);
            }
        }
        // Rewound so GL and the renderer test read from the first vertex, not from float 108 at
        // the end.
        vertices.position(0);
        normals.position(0);
    }
}
