/*
 * Part of the backend stand-in (see Backend): goods, stores, cart, orders, addresses, refunds and ratings.
 */
package backend;

class MallRoutes {

    MallRoutes(Backend b) {
    }
}
