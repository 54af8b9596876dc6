/*
 * Supplies the current balance; the order list treats zero or below as empty.
 */
package io.meldatix.foodcourier.util;

public interface BalanceProvider {

    double getBalance();
}
