/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.synerex.radio.data;

public class ServerConfig {
}
