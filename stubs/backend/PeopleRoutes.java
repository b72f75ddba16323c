/*
 * Part of the backend stand-in (see Backend): people, follows and the chat's names.
 */
package backend;

class PeopleRoutes {

    PeopleRoutes(Backend b) {
    }
}
