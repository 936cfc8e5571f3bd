/*
 * Maps one String to another String; implementers define the mapping.
 */
package melsato.tele_icu.Interfaces;

public interface FoundRecobroname {
    String getName(String recoborname);
}
