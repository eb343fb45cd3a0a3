/*
 * Builds one chest loot entry from a config map holding material, chance and maxAmount. The
 * material text is matched first against Bukkit materials, then against the RPG item helper, and
 * falls back to an AIR stack when neither matches.
 */
package me.talraren.respawnchest.chest;

import api.aimandev.interfaces.legendaryitems.IRPGItem;
import api.aimandev.interfaces.respawnchest.IDrop;
import api.aimandev.utils.ADUtils;

import java.util.LinkedHashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class Drop implements IDrop {

    private ItemStack drop;
    private int chance, maxStackSize;
    private IRPGItem rpgItem;
    
    @SuppressWarnings("rawtypes")
	public Drop(LinkedHashMap<String, Object> map) {
		// The name is uppercased only for the Material lookup; the RPG item lookup uses it exactly
		// as written.
		String named = map.get("material").toString();
    	Material material = Material.AIR;
    	try {	
    		material = Material.valueOf(named.toUpperCase());
    		drop = new ItemStack(material);
    	} catch (IllegalArgumentException e) {
    		if(ADUtils.getItemHelper() != null)
    			if(ADUtils.getItemHelper().hasItem(named)) {
    				rpgItem = ADUtils.getItemHelper().getItem(named);
    				// An RPG item with no standard material is built on AIR, since the failed
    				// lookup left material at AIR.
    				Material rpgMaterial = getRPGItem().getStandartMaterial();
    				if(rpgMaterial == null) rpgMaterial = material;
    				drop = rpgItem.getItem(rpgMaterial);
    			}
    	}
    	// Covers both a plain material and an unmatched name, which gives an AIR stack that can
    	// never make a chest non-empty.
    	if(getRPGItem() == null) drop = new ItemStack(material);
    	// Both values are parsed from their text form, so a non-integer value throws
    	// NumberFormatException.
    	chance = Integer.valueOf(map.get("chance").toString());
    	maxStackSize = Integer.valueOf(map.get("maxAmount").toString());
    }

	@Override
	public ItemStack getDrop() {
		return drop;
	}

	@Override
	public int getChance() {
		return chance;
	}

	@Override
	public int getMaxStackSize() {
		return maxStackSize;
	}

	public IRPGItem getRPGItem() {
		return rpgItem;
	}
	
}
