package melsato.tele_icu.ModelPatterns;

/**
 * One row of the wave selection list: the wave's label, its wave code (an index into
 * NewMonitorUI.waveLabels) and whether the row is ticked.
 */
public class ModelWaves {
    public String waveName;
    public int waveValue;
    public boolean checked = false;

    public ModelWaves() {
    }

    public String getWaveName() {
        return waveName;
    }

    public void setWaveName(String waveName) {
        this.waveName = waveName;
    }

    public int getWaveValue() {
        return waveValue;
    }

    public void setWaveValue(int waveValue) {
        this.waveValue = waveValue;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
