/*
 * A plain data holder for a named five-band preset; the setters store any int with no range check,
 * and getBands packs the five fields into an array.
 */
package unnamed;

/**
 * One equalizer preset: a unique name and five band levels in dB, band1 being the lowest band.
 */
public class EqPreset {
    private String name;
    private int band1;
    private int band2;
    private int band3;
    private int band4;
    private int band5;

    public EqPreset() {
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBand1() {
        return this.band1;
    }

    public void setBand1(int band1) {
        this.band1 = band1;
    }

    public int getBand2() {
        return this.band2;
    }

    public void setBand2(int band2) {
        this.band2 = band2;
    }

    public int getBand3() {
        return this.band3;
    }

    public void setBand3(int band3) {
        this.band3 = band3;
    }

    public int getBand4() {
        return this.band4;
    }

    public void setBand4(int band4) {
        this.band4 = band4;
    }

    public int getBand5() {
        return this.band5;
    }

    public void setBand5(int band5) {
        this.band5 = band5;
    }

    /**
     * The five levels in band order; callers compare their Arrays.toString forms.
     */
    public int[] getBands() {
        // A new array on each call, so callers may change it freely; comparing Arrays.toString
        // forms such as "[3, 0, 0, 0, 3]" matches presets by levels, whatever their names.
        return new int[]{this.band1, this.band2, this.band3, this.band4, this.band5};
    }
}
