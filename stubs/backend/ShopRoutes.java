/*
 * Part of the backend stand-in (see Backend): the merchant side.
 */
package backend;

class ShopRoutes {

    ShopRoutes(Backend b) {
    }
}
