/*
 * Part of the backend stand-in (see Backend): the Me pages, profile, services and wallet.
 */
package backend;

class MeRoutes {

    MeRoutes(Backend b) {
    }
}
