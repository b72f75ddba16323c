/*
 * Part of the backend stand-in (see Backend): charity campaigns and donations.
 */
package backend;

class CharityRoutes {

    CharityRoutes(Backend b) {
    }
}
