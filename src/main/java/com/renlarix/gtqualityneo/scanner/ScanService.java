/*
 * Runs terrain scans for players holding a scanner, spreading the work over server ticks. request
 * checks the held item, charges energy and queues one Job per player. tick then advances the
 * queued jobs until a shared nanosecond deadline. Each job walks the grid's chunks in the order
 * given by nearestFirst. For every chunk it samples 256 surface colours, then reads ore entries,
 * block entities or block sections depending on the mode. Results, skipped chunks, completion,
 * cancellation and failure all reach the player as frames tagged with the job id.
 */
package com.renlarix.gtqualityneo.scanner;

import com.mojang.logging.LogUtils;

import gregapi.block.prefixblock.PrefixBlockOreMap;
import gregapi.code.ItemNBT;
import gregapi.data.TD;
import gregapi.util.UT;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Executes scan jobs inside the tick budget.
 */
public final class ScanService {
	/**
	 * One pending job per player UUID, kept in insertion order; tick removes each job and re-puts
	 * unfinished ones at the end, so jobs cut off by the deadline come first on the next tick.
	 */
	private static final Map<UUID, Job> JOBS = new LinkedHashMap<>();
	/**
	 * Last job id handed out; stopping clears the jobs but never resets this counter.
	 */
	private static long sequence;

	public static void request(ScanNetwork.Request request, Player player) {
		if (!(player instanceof ServerPlayer sp)) return;
		// Cancelling needs no scanner in hand and reports the removed job's id; with no running
		// job it sends nothing.
		if (request.cancel()) {
			Job old = JOBS.remove(player.getUUID());
			if (old != null) send(sp, ScanNetwork.Frame.error(old.id, "gtqualityneo.scanner.cancelled"));
			return;
		}
		if (request.mode() < 0 || request.mode() >= ScanMode.values().length) return;
		ItemStack stack = player.getItemInHand(request.offhand() ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);
		if (!(stack.getItem() instanceof ScannerItem item)) return;
		// A request while a scan is already running is ignored rather than replacing it.
		if (JOBS.containsKey(player.getUUID())) return;
		// The id is taken before the energy check, so a failed charge still uses up an id and
		// reports it in the error frame.
		long id = ++sequence;
		// Cost scales with tier voltage; for example, a voltage of 128 and a consumption setting
		// of 50 cost 6,400 EU per scan.
		long use = item.voltage() * ScanConfig.CONSUMPTION.get();
		// Creative players are never charged; for others the final true makes the draw real, and a
		// false result ends the request.
		if (!player.isCreative() && !item.useEnergy(TD.Energy.EU, stack, use, player, player.getInventory(), player.level(), player.blockPosition().getX(), player.blockPosition().getY(), player.blockPosition().getZ(), true)) {
			send(sp, ScanNetwork.Frame.error(id, "gtqualityneo.scanner.no_energy"));
			return;
		}
		// Stores the chosen mode on the stack, starting a new tag when the stack has none.
		var nbt = ItemNBT.get(stack);
		if (nbt==null) nbt=new CompoundTag();
		nbt.putInt("gtqualityneo.scanner.mode", request.mode());
		UT.NBT.set(stack, nbt);
		// Width comes from the item's tier; the begin frame sends the grid, mode and dimension
		// before any chunk frame with this id.
		var job=new Job(id, sp, ScanMode.values()[request.mode()], ScanConfig.range(item.tier)); JOBS.put(player.getUUID(), job); send(sp, ScanNetwork.Frame.begin(id,job.grid,job.mode,job.level.dimension().identifier()));
	}

	public static void tick(ServerTickEvent.Post e) {
		if (JOBS.isEmpty()) return;
		// One deadline shared by every job this tick: the millisecond budget converted to
		// nanoseconds.
		var timeout=System.nanoTime()+ScanConfig.BUDGET_MS.get()*1_000_000L;
		// Iterates a copy because each job is removed and possibly re-put inside the loop.
		for (UUID id : List.copyOf(JOBS.keySet())) {
			// A job stays queued only if it is valid and step returns false; finished, invalid and
			// failed jobs are dropped. An invalid job gets a cancelled frame if its player is
			// still connected, and an exception is logged and reported as failed.
			var job=JOBS.remove(id); if (job==null) continue; try { if (job.valid()) { if (!job.step(timeout)) JOBS.put(id,job);} else if (!job.player.hasDisconnected()) { send(job.player, ScanNetwork.Frame.error(job.id,"gtqualityneo.scanner.cancelled"));}}catch(RuntimeException ex){LogUtils.getLogger().error("GT6 scan failed",ex); if(job.valid()) send(job.player,ScanNetwork.Frame.error(job.id,"gtqualityneo.scanner.failed"));}
			if(System.nanoTime()>=timeout) break;
		}
	}

	public static void stopping(ServerStoppingEvent e){JOBS.clear();}
	public static void logout(PlayerEvent.PlayerLoggedOutEvent e){JOBS.remove(e.getEntity().getUUID());}

	private static void send(ServerPlayer player, ScanNetwork.Frame frame){PacketDistributor.sendToPlayer(player,frame);}

	/**
	 * Resumable per-player state: next indexes the chunk order, while surfaceColumn, cursor,
	 * section, oreEntries and tiles track progress inside the current chunk and are reset whenever
	 * a new chunk is fetched.
	 */
	private static final class Job {
		final long id;final ServerPlayer player;final ServerLevel level;final ScanMode mode;final ScanGrid grid;final ResourceResolver resolver;final int[] order;
		final BlockPos.MutableBlockPos pos=new BlockPos.MutableBlockPos();final Map<String,ResourceResolver.Resource>resources=new LinkedHashMap<>();final Map<String,Integer>counts=new HashMap<>();final List<ColumnData>columns=new ArrayList<>();final int[]surface=new int[256];
		LevelChunk chunk;int next,surfaceColumn,cursor,section;long[] oreEntries;Iterator<BlockEntity>tiles;

		Job(long id,ServerPlayer player,ScanMode mode,int width){this.id=id;this.player=player;level=player.level();this.mode=mode;grid=ScanGrid.around(player.blockPosition().getX(),player.blockPosition().getZ(),width);order=grid.nearestFirst(player.blockPosition().getX(),player.blockPosition().getZ());resolver=new ResourceResolver(mode);}
		boolean valid(){return !player.hasDisconnected()&&player.isAlive()&&player.level()==level;}
		/**
		 * Does at least one unit of work before checking the deadline, so every job that is
		 * reached advances. With LOAD_CHUNKS off, getChunkNow yields null for unloaded chunks,
		 * which are sent as empty results and skipped. Each chunk first takes 256 surface samples,
		 * one per call, before its source is scanned; step returns true only after the done frame.
		 */
		boolean step(long timeout){do{if(next==order.length){send(player,ScanNetwork.Frame.done(id));return true;}int index=order[next];if(chunk==null){chunk=ScanConfig.LOAD_CHUNKS.get()?level.getChunk(grid.x(index),grid.z(index)):level.getChunkSource().getChunkNow(grid.x(index),grid.z(index));if(chunk==null){send(player,ScanNetwork.Frame.chunk(id,new ScanNetwork.ChunkData(index,false,List.of(),List.of(),new int[0])));next++;continue;}surfaceColumn=cursor=section=0;oreEntries=null;tiles=null;columns.clear();resources.clear();counts.clear();for(int i=0;i<256;i++)columns.add(new ColumnData());}if(surfaceColumn<256){sampleSurface(index);}else{boolean done=switch(mode.source()){case ORE_INDEX->scanOreEntry(index);case BLOCK_ENTITIES->scanEntity(index);case BLOCK_SECTIONS->scanSection();};if(done){sendChunk(index);chunk=null;next++;}}}while(System.nanoTime()<timeout);return false;}
		/**
		 * Column numbering matches record's lx*16+lz: column 17 gives lx 1 and lz 1. The alpha
		 * byte is forced opaque.
		 */
		void sampleSurface(int index){int lx=surfaceColumn/16,lz=surfaceColumn%16,x=grid.x(index)*16+lx,z=grid.z(index)*16+lz,y=chunk.getHeight(Heightmap.Types.WORLD_SURFACE,lx,lz);var p=new BlockPos(x,y,z);surface[surfaceColumn++]=0xff000000|chunk.getBlockState(p).getMapColor(level,p).col;}

		/**
		 * Snapshots the ore index on the first call, then handles one entry per call; an empty
		 * snapshot finishes at once. Chunk-local coordinates are shifted by the chunk origin to
		 * read the block.
		 */
		boolean scanOreEntry(int index){if(oreEntries==null)oreEntries=PrefixOreIndex.snapshot(chunk.getExistingDataOrNull(PrefixBlockOreMap.TYPE.get()));if(cursor==oreEntries.length)return true;long entry=oreEntries[cursor++];int lx=PrefixOreIndex.x(entry),lz=PrefixOreIndex.z(entry),y=PrefixOreIndex.y(entry);pos.set(grid.x(index)*16+lx,y,grid.z(index)*16+lz);record(lx,y,lz,resolver.resolveOre(chunk.getBlockState(pos),PrefixOreIndex.material(entry)));return cursor==oreEntries.length;}
		/**
		 * Filters block entities once into a list, then records one per call, skipping removed
		 * ones and converting world positions back to local columns.
		 */
		boolean scanEntity(int index){if(tiles==null)tiles=chunk.getBlockEntities().values().stream().filter(resolver::acceptsEntity).toList().iterator();if(!tiles.hasNext())return true;var be=tiles.next();if(!be.isRemoved()){var p=be.getBlockPos();record(p.getX()-grid.x(index)*16,p.getY(),p.getZ()-grid.z(index)*16,resolver.resolveEntity(be));}return !tiles.hasNext();}
		/**
		 * Sections that are all air or whose palette cannot match are skipped whole, but only
		 * before any of their blocks is read. Otherwise up to 64 blocks are read per call; cursor
		 * holds lx in bits 0-3, lz in 4-7 and ly in 8-11, so cursor 300 reads lx 12, lz 2, ly 1.
		 */
		boolean scanSection(){var sections=chunk.getSections();if(section==sections.length)return true;var chunkSection=sections[section];if(cursor==0&&(chunkSection.hasOnlyAir()||!chunkSection.maybeHas(resolver::mayMatch))){section++;return section==sections.length;}int end=Math.min(cursor+64,4096);while(cursor<end){int lx=cursor&15,lz=(cursor>>>4)&15,ly=cursor>>>8;var resource=resolver.resolveBlock(chunkSection.getBlockState(lx,ly,lz));if(resource!=null)record(lx,chunk.getSectionYFromSectionIndex(section)*16+ly,lz,resource);cursor++;}if(cursor==4096){cursor=0;section++;}return section==sections.length;}
		/**
		 * Drops null results and positions outside the chunk, and caps distinct resources at 2048
		 * per chunk; keys already seen keep counting past the cap.
		 */
		void record(int lx,int y,int lz,ResourceResolver.Resource resource){if(resource==null||lx<0||lx>=16||lz<0||lz>=16||(!resources.containsKey(resource.key())&&resources.size()>=2048))return;resources.putIfAbsent(resource.key(),resource);counts.merge(resource.key(),1,Integer::sum);columns.get(lx*16+lz).record(resource.key(),y);}
		/**
		 * Palette indices follow the order in which resources were first seen; surface is cloned
		 * because the same array is refilled for the next chunk.
		 */
		void sendChunk(int index){var palette=new ArrayList<ScanNetwork.Resource>();var ids=new HashMap<String,Integer>();resources.forEach((k,v)->{ids.put(k,palette.size());palette.add(new ScanNetwork.Resource(k,v.colour(),counts.get(k)));});var cells=columns.stream().map(c->c.hits().stream().map(h->new ScanNetwork.Cell(ids.get(h.key()),h.y())).toList()).toList();send(player,ScanNetwork.Frame.chunk(id,new ScanNetwork.ChunkData(index,true,palette,cells,surface.clone())));}
	}
	private ScanService(){}
}
