/*
 * Empty base type that CommandCodes extends; it adds no state or behaviour.
 */
package com.pelralia.threefivetwoaircleaner.network.wifi.command;

public class CommandBase {
}
