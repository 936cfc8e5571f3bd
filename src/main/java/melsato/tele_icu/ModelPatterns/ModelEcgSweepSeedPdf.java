/*
 * Declares no fields or methods, so its instances carry no state.
 */
package melsato.tele_icu.ModelPatterns;

public class ModelEcgSweepSeedPdf {
}
