/* Replacement for the isiClient library's Encrypt: the elements hold one but call none of its members. */
package com.isiClient;

public class Encrypt {
}
