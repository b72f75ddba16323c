/*
 * Part of the backend stand-in (see Backend): the info feed and errands.
 */
package backend;

class InfoRoutes {

    InfoRoutes(Backend b) {
    }
}
