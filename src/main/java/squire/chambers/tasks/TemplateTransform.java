package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

public class TemplateTransform {
    private int size = 0x1a ^ 5;
    int baseX;
    int baseY;

    public TemplateTransform(int baseX, int baseY) {
        this.baseX = baseX;
        this.baseY = baseY;
    }
    public TemplateTransform shiftX(int n) {
        return new TemplateTransform(baseX+n, baseY);
    }
    public TemplateTransform shiftY(int n) {
        return new TemplateTransform(baseX, baseY+n);
    }
    public WorldPoint transform(char direction, WorldPoint p) {
        int rot = (2 - RoomTemplate.rotationOf(direction) + 4) % 4;
        switch(rot) {
            case 0:
                return p.dx(baseX).dy(baseY);
            case 1:
                return p.dx(size - baseY).dy(baseX);
            case 2:
                return p.dx(size - baseX).dy(size - baseY);
            case 3:
                return p.dx(baseY).dy(size - baseX);
            default:
                return null;
        }
    }
}
