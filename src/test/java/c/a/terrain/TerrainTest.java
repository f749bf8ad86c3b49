package c.a.terrain;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TerrainTest {

    @Test
    public void heightIsInterpolatedOnTheCellTriangleUnderThePoint() {
        // 3x3 height map: black is -12, white +12; the one white pixel is at x 1, z 0. The tile's
        // 400 units make two 200-unit cells a side.
        Bitmap map = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        map.eraseColor(Color.BLACK);
        map.setPixel(1, 0, Color.WHITE);
        Terrain terrain = new Terrain(0, 0, map);

        assertEquals(-12, terrain.getHeightAt(0, 0), 1e-3f);
        // Lower-left triangle of the first cell: rises from -12 towards the white corner.
        assertEquals(-9.6f, terrain.getHeightAt(20, 20), 1e-3f);
        // Upper-right triangle: falls from the white corner along z.
        assertEquals(7.2f, terrain.getHeightAt(180, 40), 1e-3f);
        // Outside the tile.
        assertEquals(0, terrain.getHeightAt(-5, 10), 0);
        assertEquals(0, terrain.getHeightAt(100, 450), 0);
        // The drawn mesh spans the same 400 units, its last vertex on the tile's far edge.
        assertEquals(400, terrain.getModel().getMaxBounds().x, 1e-3f);
    }
}
