// Stand-in for the vivo ad SDK; shows no real ads and uses no network.
package com.vivo.mobilead.model;

public class VLocation {
}
