package audio;

/**
 * Receives chunks of recorded 16-bit PCM audio.
 */
public interface AudioDataListener
{
    void onAudioData(short[] audioData, int numberRead);
}
