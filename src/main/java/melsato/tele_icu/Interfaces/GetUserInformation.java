/*
 * Empty interface with no methods, so implementers need provide nothing.
 */
package melsato.tele_icu.Interfaces;

public interface GetUserInformation {
}
