package in.netcore.smartechfcm.pushamp;

/**
 * What a push-amplification payload set: whether amplification is on, and the polling frequency
 * (and whether it changed).
 */
public class AmplifierResult {
    private final boolean enabled;
    private final boolean frequencyUpdated;
    private final int frequency;

    public AmplifierResult(boolean enabled, boolean frequencyUpdated, int frequency) {
        this.enabled = enabled;
        this.frequencyUpdated = frequencyUpdated;
        this.frequency = frequency;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFrequencyUpdated() {
        return frequencyUpdated;
    }

    public int getFrequency() {
        return frequency;
    }
}
