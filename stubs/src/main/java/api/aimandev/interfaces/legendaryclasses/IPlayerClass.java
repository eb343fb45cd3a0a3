// Stand-in for the maker's shared API jar (api.aimandev), which no registry serves: a player class another plugin defines.
package api.aimandev.interfaces.legendaryclasses;

public interface IPlayerClass {
}
