/*
 * Callback receiving a raw byte array, named as FIFO wave data.
 */
package melsato.tele_icu.Interfaces;

public interface WaveInterface {
    public void sendFifoData(byte[] value);
}
