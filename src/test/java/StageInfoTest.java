/*
 * Reads the shipped /stage.bin through StageInfo. It checks the title, the caption, the first and
 * last segment labels and the hint line, which GameCanvas shows on its ready screen.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StageInfoTest {

    @Test
    public void readsTheShippedStageFile() throws Exception {
        TestContext.make();
        StageInfo stage = new StageInfo("/stage.bin");
        assertEquals("Flight of the Pig", stage.getTitle());
        assertEquals("Steer clear of the trees", stage.getCaption());
        assertEquals("Flight 1", stage.getSegment(0));
        assertEquals("Final flight", stage.getSegment(2));
        assertEquals("Enter: launch. Arrows: steer. *: pause. #: exit.", stage.getHintLine());
    }
}
