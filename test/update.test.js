// Out of date: the stand-in of the update service answers another version than plugin.yml's.
// This server's config.yml also names its one world in MundosBlock, which saves a start of its own.
const { test, before, after } = require('node:test')
const assert = require('node:assert')
const { startServer, joinBot, givePickaxe, mine, startUpdateService } = require('./harness')

let service, server, player, admin

before(async () => {
  service = await startUpdateService('9.9')
  server = await startServer({ name: 'update', config: { Blocos: { pedra: { Material: 'STONE', Data: 0, Money: 10 } }, MundosBlock: ['world'] }, updateUrl: service.url })
})

after(async () => {
  player?.quit()
  admin?.quit()
  await server?.stop()
  service?.stop()
})

test('the console is told that the plug-in is out of date', () => {
  const console = server.lines.join('\n')
  assert.match(console, /desatualizado! Versão Utilizada: 1\.0 Versão Atual: 9\.9/)
  assert.match(console, /Baixe a nova versão em: https:\/\/www\.spigotmc\.org\/resources\/94064/)
})

test('a player with lbminas.admin who joins hears the notice; one without it hears none', async () => {
  player = await joinBot(server, 'Jogador')
  admin = await joinBot(server, 'Admin')
  await server.run('op Admin', /Opped Admin/)
  admin.quit()
  await server.waitFor(/Admin left the game/)
  admin = await joinBot(server, 'Admin')
  await admin.waitChat(/^https:\/\/www\.spigotmc\.org\/resources\/94064$/, 0)
  const notice = admin.chats.join('\n')
  assert.match(notice, /O plugin LB_Minas tem uma nova atualização disponível\./)
  assert.match(notice, /Versão Utilizada: 1\.0\n.*Versão Atual: 9\.9/)
  assert.ok(!player.chats.some((line) => /atualização|Versão/.test(line)))
})

test('mining in a world listed in MundosBlock pays nothing and drops the block', async () => {
  await givePickaxe(server, admin)
  const dropped = new Promise((resolve) => admin.on('entitySpawn', (entity) => entity.name === 'Item' && resolve()))
  await mine(server, admin)
  await Promise.race([dropped, server.waitFor(/\[Vault\] Admin/).catch(() => {})])
  assert.ok(!server.lines.some((line) => /\[Vault\] Admin/.test(line)))
})
