package style_7.a3ddigitalclock_7;

import android.util.Size;

import javax.microedition.khronos.opengles.GL10;

public class DigitGlyphs {
    // The character cell: four columns of pixels and one of space, and 12 - 5 = 7 rows.
    static final Size glyph = new Size(5, 12);
    /**
     * A character's place here picks its 7 characters in FONT, so FONT must hold 7 times as many
     * characters as CHARS (37 × 7 = 259).
     */
    static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ%";
    // Seven rows a character, one hex digit a row, its high bit the left column.
    static final String FONT = "6999996" + "2622227" + "691248F" + "E11611E" + "26AAF22"
            + "F8E1196" + "688E996" + "F122444" + "6996996" + "6997116"
            + "699F999" + "E99E99E" + "6988896" + "E99999E" + "F88E88F" + "F88E888" + "698B997"
            + "999F999" + "7222227" + "1111196" + "9AC8CA9" + "888888F" + "9FF9999" + "9DDBB99"
            + "6999996" + "E99E888" + "6999B97" + "E99ECA9" + "788611E" + "F666666" + "9999996"
            + "9999966" + "9999FF9" + "9966699" + "9996666" + "F12648F" + "CD124B3";

    /**
     * Draws one block, the 36 vertices of whatever arrays are bound, with its corner at (x, y).
     */
    static void drawSegment(GL10 gl, ClockModel model, float x, float y) {
        gl.glPushMatrix();
        gl.glTranslatef(x, y, 0);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, 36);
        gl.glPopMatrix();
    }

    static void drawText(GL10 gl, ClockModel model, float x, float y, String s, int isSpace) {
        draw(gl, model, x, y, s, isSpace, 1);
    }

    // The same glyphs at double size, each pixel as 2 by 2 blocks.
    static void drawDigit(GL10 gl, ClockModel model, float x, float y, String s, int isSpace) {
        draw(gl, model, x, y, s, isSpace, 2);
    }

    // With isSpace 1 a blank row goes in above row 3, so the lower rows move down; space and
    // any character outside the font draw nothing.
    static void draw(GL10 gl, ClockModel model, float x, float y, String s, int isSpace, int size) {
        for(int i=0; i<s.length(); i++) {
            // Space, lowercase letters and other missing characters give -1 and draw nothing, but
            // they still take a cell.
            int ch = CHARS.indexOf(s.charAt(i));
            for(int row=0; ch>=0 && row<7; row++) {
                // "6" is 0110, which lights columns 1 and 2.
                int bits = Character.digit(FONT.charAt(ch*7+row), 16);
                for(int col=0; col<4; col++) {
                    // At size 2, k 0 to 3 fills the pixel's 2 by 2 blocks; k = 3 gives offset (1,
                    // 1).
                    for(int k=0; (bits & 8>>col)!=0 && k<size*size; k++) {
                        drawSegment(gl, model, x+(col*size+k%size)*ClockModel.SIZE,
                                y+(row*size+k/size+(row>=3 ? isSpace*size : 0))*ClockModel.SIZE);
                    }
                }
            }
            // Each cell is 5 pixels wide, gap included. At size 2 that is 10 × 0.07 = 0.7.
            x += glyph.getWidth()*size*ClockModel.SIZE;
        }
    }
}
